/*
 * Gets the OrmLiteHelper from OpenHelperManager when constructed and hands it out. Each instance
 * should end with releaseHelper, which drops one of the manager's reference counts on the helper.
 */
package com.fenvolio.android.hd.ui.ch.ORMLiteTest;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

public class CollectDaoHelper {

    Dao<Collect, Integer> dao = null;
    private Context context = null;
    OrmLiteHelper helper = null;

    public CollectDaoHelper(Context context){
        this.context = context;
        helper = OpenHelperManager.getHelper(context,
                OrmLiteHelper.class);
    }

    /**
     * 释放资源
     * */
    public void releaseHelper(){
        OpenHelperManager.releaseHelper();
    }

    public OrmLiteHelper getHelper(){
        return helper;
    }

}
