/*
 * Shared base for the wallet screens, adding nothing to JdBaseActivity.
 */
package com.ixdarel.mall.wallet.ui;

import com.ixdarel.mall.jd.ui.JdBaseActivity;

public class WalletBaseActivity extends JdBaseActivity {
}
