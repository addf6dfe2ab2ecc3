/*
 * A Serializable holder for an account's id and name, both null until set.
 */
package com.draratro.snei.np.android.sso.share.data;

import java.io.Serializable;

public class AccountData implements Serializable {
    public String accountId = null;
    public String accountName = null;
}
