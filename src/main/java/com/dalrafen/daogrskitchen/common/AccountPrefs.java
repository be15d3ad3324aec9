/*
 * Reads and writes the account's phone number, email account and nation calling code in the app's
 * key-value preferences through SpUtils, always against the application instance.
 */
package com.dalrafen.daogrskitchen.common;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;

public class AccountPrefs {

    public static void savePhoneNumber(String phoneNumber) {
        SpUtils.put(KitchenDiaryApplication.getInstance(), "phone_number", phoneNumber);
    }

    public static String getPhoneNumber() {
        // Returns an empty string, not null, when nothing is saved.
        return (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "phone_number", "");
    }

    public static void saveEmailAccount(String emailAccount) {
        SpUtils.put(KitchenDiaryApplication.getInstance(), "email_account", emailAccount);
    }

    public static String getEmailAccount() {
        return (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "email_account", "");
    }

    /**
     * Removes only the phone number; the email account and nation code stay stored.
     */
    public static void clearPhoneNumber() {
        SpUtils.remove(KitchenDiaryApplication.getInstance(), "phone_number");
    }

    public static void saveNationCode(int code) {
        SpUtils.put(KitchenDiaryApplication.getInstance(), "NATION_CODE", code);
    }

    public static int getNationCode() {
        // With nothing saved, the default follows the current language, 86 when Chinese and
        // otherwise 1. The cast expects an Integer to come back.
        return (int) SpUtils.get(KitchenDiaryApplication.getInstance(), "NATION_CODE", LanguageUtils.getInstance().isChinese() ? 86 : 1);
    }

    public static boolean isChineseNation() {
        return getNationCode() == 86;
    }

}
