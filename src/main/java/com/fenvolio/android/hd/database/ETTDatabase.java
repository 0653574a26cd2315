/*
 * Gives typed access to the course database by building on DatabaseAdaptor's helper for
 * fenvolio.sqlite. Its lookup methods take a grade tag or a category id and return lists of
 * category, teacher or knowledge point models.
 */
package com.fenvolio.android.hd.database;

import android.content.Context;

import com.fenvolio.android.hd.data.ETTCategoryModel;
import com.fenvolio.android.hd.data.ETTKnowledgeModel;
import com.fenvolio.android.hd.data.ETTTeacherModel;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class ETTDatabase extends DatabaseAdaptor {

    /**
     * Uses fenvolio.sqlite and copies it from assets when it is not yet on disk.
     */
    public ETTDatabase(Context context) throws IOException {
        // Passes on any IOException from the helper, which is raised when the asset copy fails.
        super(context,  DATABASE_TYPE.ETT);

    }
    /**
     * Declares SQLException because the helper's getDao call can throw it.
     */
    public List<ETTCategoryModel> getAllCategory() throws SQLException {
        List<ETTCategoryModel> categoryModelList = null ;
        this.getHelper().getDao(ETTCategoryModel.class);
        return categoryModelList;
    }

    public List<ETTCategoryModel> getCategoryByGrade(String tag) {

        return null;
    }

    public List<ETTTeacherModel> getTeacherByCatgory(int categoryId) {
        return null;
    }

    public List<ETTKnowledgeModel> getKnowledgePointByCategory(int categoryId) {
        return null;
    }
}
