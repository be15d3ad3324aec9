package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The mode names the dialogs show (dialog_ovenmode, dialog_steamovenmode) go to the device's code
 * and come back as the same name, as the master program sends them and quick start shows them.
 */
public class CookModeMapperTest {

    @Test
    public void everyDialogModeSurvivesTheTripToItsCodeAndBack() {
        String[] oven = {"快热", "风焙烤", "焙烤", "底加热", "风扇烤", "烧烤", "强烧烤", "增强烧烤"};
        String[] steamOven = {"普通蒸", "高温蒸", "加湿烤", "烧烤", "快烧烤", "风扇烤", "烘焙烤", "解冻"};
        for (int i = 0; i < 8; i++) {
            assertEquals(i + 1, CookModeMapper.getModeCode("烤箱", oven[i]));
            assertEquals(oven[i], CookModeMapper.getModeName(11, i + 1));
            assertEquals(i + 1, CookModeMapper.getModeCode("蒸烤箱", steamOven[i]));
            assertEquals(steamOven[i], CookModeMapper.getModeName(21, i + 1));
        }
        assertEquals(1, CookModeMapper.getModeCode("蒸箱", "普通蒸"));
        assertEquals("普通蒸", CookModeMapper.getModeName(20, 1));
    }

    @Test
    public void unknownModesGiveNoCode() {
        assertEquals(-1, CookModeMapper.getModeCode("烤箱", "快烤"));
        assertEquals(-1, CookModeMapper.getModeCode("微波炉", "快热"));
        assertEquals("", CookModeMapper.getModeName(30, 1));
    }
}
