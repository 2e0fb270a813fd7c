/*
 * Binds the generic database manager to Message entities keyed by Long, using the session's
 * message DAO.
 */
package com.a8.fingerfun.lrsas.db.manager;

import com.a8.fingerfun.lrsas.model.Message;

import org.greenrobot.greendao.AbstractDao;

public class MessageDbManager extends AbstractDatabaseManager<Message,Long> {

    @Override
    AbstractDao<Message, Long> getAbstractDao() {
        return daoSession.getMessageDao();
    }
}
