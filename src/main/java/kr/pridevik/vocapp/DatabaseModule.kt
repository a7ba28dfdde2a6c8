/*
 * Hilt module in the singleton component that builds one Room database, stored under the name
 * words, and gives its DAO to whatever injects WordDao.
 */
package kr.pridevik.vocapp

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kr.pridevik.vocapp.models.WordDao
import kr.pridevik.vocapp.models.WordDatabase

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): WordDatabase =
        Room.databaseBuilder(context, WordDatabase::class.java, "words").build()

    /**
     * Unscoped, so each injection calls wordDao() again on the one database.
     */
    @Provides
    fun provideWordDao(database: WordDatabase): WordDao = database.wordDao()
}
