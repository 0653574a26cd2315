/*
 * Shows one course as a card: it inflates the course_item layout into itself and fills it from an
 * ETTCourseInfoModel. XML attributes decide whether the download progress bar and lock icon are
 * visible. Every child is laid over the whole area, each measured exactly to the size the parent
 * grants.
 */
package com.fenvolio.android.hd.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.data.model.ETTCourseInfoModel;
import com.fenvolio.android.hd.util.ImageLoader;

public class ETTCourseItemView extends ViewGroup {
    private ImageView  _courseIcon;
    private ProgressBar _progressBar;
    private ImageView _lockerImage;
    private TextView _descText;
    private TextView _titleText;
    private Context _context;
    private boolean _showLock=false;
    private boolean _showProgress =false;
    private TextView _courseDescription;
    private ETTCourseInfoModel _model;
    private ImageLoader _imageLoader;


    public ETTCourseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;

        // Reads the custom attributes with no default style; the TypedArray is recycled in finally
        // even if a read fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.ETTCourseItemView,0,0);

        try {
            _showLock = a.getBoolean(R.styleable.ETTCourseItemView_showLocker,false);
            _showProgress = a.getBoolean(R.styleable.ETTCourseItemView_showProgress,false);
        }
        finally {
            a.recycle();
        }
        // initView must follow the attribute reads, as it sets visibility from _showLock and
        // _showProgress.
        initView();
        // Made after inflation; in this class only initViewWithCourse uses it.
        _imageLoader=new ImageLoader(context);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's root a child, which onMeasure and onLayout
        // then size.
        inflater.inflate(R.layout.course_item, this, true);
        _descText=(TextView)findViewById(R.id.courseDescription);
        _titleText=(TextView)findViewById(R.id.coursetitle);
        _progressBar=(ProgressBar)findViewById(R.id.download_progressBar);
        _courseIcon=(ImageView) findViewById(R.id.course_icon);
        _lockerImage=(ImageView)findViewById(R.id.lock);
        // The progress bar and lock icon show as the showProgress and showLocker attributes say.
        _progressBar.setVisibility(_showProgress ? View.VISIBLE : View.INVISIBLE);
        _lockerImage.setVisibility(_showLock ? View.VISIBLE : View.INVISIBLE);
    }


    public ETTCourseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ETTCourseItemView(Context context) {
        super(context);

    }

    /**
     * Keeps the size the parent gives and measures the inflated course_item to fill it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a parent granting 300 by 120 makes each child measure exactly 300 by 120.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child coordinates are relative to this view: l 10 and r 310 give each child a width
            // of 300 starting at 0.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    public void setBackground(ImageView imageView) {
        // Uses the drawable the ImageView shows at this moment; a null drawable clears the
        // background.
        setBackground(imageView.getDrawable());
    }

    public void setDescription(String description){
        _descText.setText(description);
    }

    public void setTitle(String text){
        _titleText.setText(text);
    }

    public void setCourseFrame(Bitmap image){
        _courseIcon.setImageBitmap(image);
    }

    /**
     * Keeps the model, shows its description and instructor in the two text views, and loads the
     * small icon into the course icon through ImageLoader.
     */
    public void initViewWithCourse(ETTCourseInfoModel model){
        this._model = model;
        _descText.setText(model.getCourseDesc());
        _titleText.setText(model.getInstructor());
        _imageLoader.DisplayImage(model.getSmallIconUrl(),_courseIcon);
    }

}
