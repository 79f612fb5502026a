package com.valvoza.app.sdk.recentlearn

object DaoInitializer : () -> RecentLearnDao {
    /**
     * Each call asks RecentLearnDatabase.getInstance() again; no DAO is kept here.
     */
    override fun invoke(): RecentLearnDao {
        return RecentLearnDatabase.getInstance().recentLearnDao()
    }
}
