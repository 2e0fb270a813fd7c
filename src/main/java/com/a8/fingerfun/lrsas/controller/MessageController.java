/*
 * Wraps a MessageDbManager in a lazily created singleton to store push messages from the Umeng SDK
 * as Message rows, and to list, update and delete them. addMsg maps a UMessage into a new unread
 * row stamped with the current time. The save methods use insert-or-replace, and saveMsgList
 * writes a whole list within one runInTx call.
 */
package com.a8.fingerfun.lrsas.controller;

import com.a8.fingerfun.lrsas.db.manager.MessageDbManager;
import com.a8.fingerfun.lrsas.greendao.MessageDao;
import com.a8.fingerfun.lrsas.model.Message;
import com.umeng.message.entity.UMessage;

import java.util.List;

/**
 * SQLite数据库消息操作控制器类
 */
public class MessageController {

    private static MessageController mInstance;

    private MessageDbManager mMsgDBManager = new MessageDbManager();

    public static MessageController getInstance() {
        if (mInstance == null) {
            mInstance = new MessageController();
        }
        return mInstance;
    }

    private MessageController() {
    }

    /**
     * 添加消息
     */
    public void addMsg(UMessage msg) {
        // Both subtitle and description take the message text, and the custom field is kept as the
        // message URL.
        Message message = new Message();
        message.setMsgID(msg.msg_id);
        message.setMsgTitle(msg.title);
        message.setMsgSubTitle(msg.text);
        message.setMsgDesc(msg.text);
        message.setMsgUrl(msg.custom);
        message.setMsgPhotoUrl(msg.img);
        message.setIsRead(false);
        message.setTime(System.currentTimeMillis());
        mMsgDBManager.insert(message);

    }

    /**
     * 查询表中所有的消息
     */
    public List<Message> queryAllMsg() {
        return mMsgDBManager.loadAll();

    }

    /**
     * 按照时间排序查询消息
     */
    public List<Message> queryAllMsgOrderByTime() {
        // Newest first, by the time stamped when the row was added.
        return mMsgDBManager.getQueryBuilder().orderDesc(MessageDao.Properties.Time).build().list();
    }

    /**
     * 删除消息
     */
    public void deleteMsg(Message msg) {
        mMsgDBManager.delete(msg);
    }

    /**
     * 删除所有消息
     */
    public void deleteAllMsg() {
        mMsgDBManager.deleteAll();
    }

    /**
     * 更新消息
     */
    public void upDateMsg(Message msg) {
        mMsgDBManager.update(msg);
    }

    /**
     * 保存或更新一条数据
     *
     * @return 返回是否保存成功
     */
    public boolean saveMsg(Message msg) {
        return mMsgDBManager.insertOrReplace(msg);
    }

    /**
     * 保存或更新数据
     */
    public void saveMsgList(final List<Message> list) {
        // A null or empty list returns before any transaction starts.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Every row of the list is written inside this single runInTx call, not one call per row.
        mMsgDBManager.runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    Message msg = list.get(i);
                    mMsgDBManager.insertOrReplace(msg);
                }
            }
        });
    }
}
