/*
 * Gives each session its own copies of both DAO configurations, with identity caches of the chosen
 * scope. It then builds one DAO per table on them and registers each under its entity class, so
 * the session's generic calls reach the right DAO.
 */
package com.belrero.manager.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig orderHistoryDaoConfig;
    private final DaoConfig historyDaoConfig;

    private final OrderHistoryDao orderHistoryDao;
    private final HistoryDao historyDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same DaoMaster map.
        orderHistoryDaoConfig = daoConfigMap.get(OrderHistoryDao.class).clone();
        orderHistoryDaoConfig.initIdentityScope(type);

        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);

        orderHistoryDao = new OrderHistoryDao(orderHistoryDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);

        registerDao(OrderHistory.class, orderHistoryDao);
        registerDao(History.class, historyDao);
    }
    
    /**
     * Empties both identity caches, so later loads build new objects from the database instead of
     * returning cached ones.
     */
    public void clear() {
        orderHistoryDaoConfig.getIdentityScope().clear();
        historyDaoConfig.getIdentityScope().clear();
    }

    public OrderHistoryDao getOrderHistoryDao() {
        return orderHistoryDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

}
