/*
 * Base for greenDAO managers. Subclasses supply their DAO through getAbstractDao and inherit
 * insert, update, delete, load, query and transaction helpers over it. The DaoSession is static
 * and shared by all subclasses. It is created by initOpenHelper, which must run before any DAO
 * method or runInTx is used.
 */
package com.a8.fingerfun.lrsas.db.manager;

import android.content.Context;

import com.a8.fingerfun.lrsas.greendao.DaoMaster;
import com.a8.fingerfun.lrsas.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * greenDAO数据库操作基类，M为实体类型，K为主键类型。所有子类共用一个DaoSession。
 */
public abstract class AbstractDatabaseManager<M, K> {

    private static final String DB_NAME = "lrsas_msg.db";

    static DaoSession daoSession;

    /**
     * 打开数据库并创建会话，在Application启动时调用一次。
     */
    public static void initOpenHelper(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // DevOpenHelper is used here, so a schema version change drops every table in lrsas_msg.db
        // and recreates it empty.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    abstract AbstractDao<M, K> getAbstractDao();

    public void insert(M m) {
        getAbstractDao().insert(m);
    }

    /**
     * @return 是否保存成功；出错时抛出异常，事务中的其它数据随之回滚
     */
    public boolean insertOrReplace(M m) {
        // greenDAO returns the new row id, and the value is compared only against -1.
        return getAbstractDao().insertOrReplace(m) != -1;
    }

    public void update(M m) {
        getAbstractDao().update(m);
    }

    public void delete(M m) {
        getAbstractDao().delete(m);
    }

    public void deleteAll() {
        getAbstractDao().deleteAll();
    }

    public List<M> loadAll() {
        return getAbstractDao().loadAll();
    }

    public QueryBuilder<M> getQueryBuilder() {
        return getAbstractDao().queryBuilder();
    }

    public void runInTx(Runnable runnable) {
        // All DAO calls made inside the runnable share one transaction.
        daoSession.runInTx(runnable);
    }
}
