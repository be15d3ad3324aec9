/*
 * Checks under Robolectric that creating the Application sets the singleton and the picture path
 * list, installs AppInitializer as the default uncaught-exception handler and starts InitService,
 * then uses SearchHistoryDao to check how keyword history is ordered and kept unique.
 */
package com.dalrafen.daogrskitchen;

import android.content.Intent;

import com.dalrafen.daogrskitchen.crash.AppInitializer;
import com.dalrafen.daogrskitchen.database.SearchHistoryDao;
import com.dalrafen.daogrskitchen.database.bean.Key;
import com.dalrafen.daogrskitchen.service.InitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KitchenDiaryApplicationTest {

    @Test
    public void startUpRunsMainProcessSetUp() {
        KitchenDiaryApplication app = (KitchenDiaryApplication) RuntimeEnvironment.getApplication();
        assertSame(app, KitchenDiaryApplication.getInstance());
        assertNotNull(KitchenDiaryApplication.list_yun_pictures_path);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppInitializer);

        // getNextStartedService returns the earliest recorded start, so InitService has to be the
        // first service the Application starts.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(InitService.class.getName(), service.getComponent().getClassName());

        // the search history kept on the device: oldest first (the screens reverse it), one entry per keyword
        SearchHistoryDao dao = SearchHistoryDao.getInstance();
        dao.insert("蛋糕");
        dao.saveKeyword("面包");
        // The repeated 蛋糕 leaves two entries and moves to the end, the newest place, so the list
        // reads 面包 then 蛋糕 rather than the first-insert order.
        dao.insert("蛋糕");
        List<Key> keys = dao.getAll();
        assertEquals(2, keys.size());
        assertEquals("面包", keys.get(0).getKey());
        assertEquals("蛋糕", keys.get(1).getKey());
        dao.clearAll();
        assertTrue(dao.loadKeys().isEmpty());
    }
}
