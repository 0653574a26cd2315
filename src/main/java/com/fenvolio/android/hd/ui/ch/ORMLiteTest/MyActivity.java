/*
 * Demo screen that writes two Collect rows and prints every stored row in a TextView. It gets the
 * DAO through its own CollectDaoHelper and releases that helper at the end, also after an
 * SQLException.
 */
package com.fenvolio.android.hd.ui.ch.ORMLiteTest;

import android.os.Bundle;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class MyActivity extends OrmLiteBaseActivity<OrmLiteHelper> {

    TextView tv;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        tv = new TextView(this);
        setContentView(tv);

        CollectDaoHelper daoHelper = new CollectDaoHelper(this);

        try {
            Dao<Collect, Integer> collectDao = daoHelper.getHelper()
                    .getCollectDataDao();

            for (int i = 0; i < 2; i++) {
                // Every launch adds two more rows, for example XSD089RERT0 and XSD089RERT1 with
                // teacher "ss". queryForAll therefore also lists rows added by earlier launches.
                collectDao.create(new Collect("XSD089RERT"+i,"ss"));
            }
            tv.setText(tv.getText() + "\n添加数据完成");
            List<Collect> collects = collectDao.queryForAll();

            for (Collect c : collects) {
                tv.setText(tv.getText() + "\n" + c.toString());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        daoHelper.releaseHelper();
    }

}
