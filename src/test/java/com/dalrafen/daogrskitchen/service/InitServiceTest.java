/*
 * Creates InitService under Robolectric and runs its work once with a null intent; the test passes
 * if no exception escapes.
 */
package com.dalrafen.daogrskitchen.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitServiceTest {

    @Test
    public void initialisesTheSdksWithoutFailing() {
        InitService service = Robolectric.buildService(InitService.class).create().get();
        service.onHandleIntent(null);
    }
}
