// Stand-in for Google Play services (play-services-base), which can't be had here: the account
// picker hands on to Android's own AccountManager. Only what the app calls is written.
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class AccountPicker {

    private AccountPicker() {
    }

    /**
     * The intent of AccountManager.newChooseAccountIntent with the same arguments. Its result
     * carries the chosen account's name in AccountManager.KEY_ACCOUNT_NAME ("authAccount").
     */
    public static Intent newChooseAccountIntent(Account selectedAccount,
            ArrayList<Account> allowableAccounts, String[] allowableAccountTypes,
            boolean alwaysPromptForAccount, String descriptionOverrideText,
            String addAccountAuthTokenType, String[] addAccountRequiredFeatures,
            Bundle addAccountOptions) {
        return AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts,
                allowableAccountTypes, alwaysPromptForAccount, descriptionOverrideText,
                addAccountAuthTokenType, addAccountRequiredFeatures, addAccountOptions);
    }
}
