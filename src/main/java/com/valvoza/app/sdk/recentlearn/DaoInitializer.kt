package com.valvoza.app.sdk.recentlearn

object DaoInitializer : () -> RecentLearnDao {
    /**
     * Each call asks RecentLearnDatabase.getDatabase() again; no DAO is kept here.
     */
    override fun invoke(): RecentLearnDao {
        return RecentLearnDatabase.getDatabase().recentLearnDao()
    }
}
