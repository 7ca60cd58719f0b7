/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** A newer version of the app offered by the store. */
public class ApkUpgradeInfo implements Serializable {
}
