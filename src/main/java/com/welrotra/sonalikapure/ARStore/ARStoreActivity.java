package com.welrotra.sonalikapure.ARStore;

import com.welrotra.sonalikapure.CertificationPack.CertificationActivity;

/**
 * AR Store: the items of its content entry, listed by name and image as certificates are, in the
 * list whose ids CertificationActivity's layout already names for it.
 */
public class ARStoreActivity extends CertificationActivity {
}
