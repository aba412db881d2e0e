// Stand-in for TACZ's CommonGunIndex: holds a gun's index data.
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.pojo.GunIndexPOJO;

public class CommonGunIndex {
    private final GunIndexPOJO pojo;

    public CommonGunIndex(GunIndexPOJO pojo) {
        this.pojo = pojo;
    }

    public GunIndexPOJO getPojo() {
        return pojo;
    }
}
