// Stand-in for TACZ's GunIndexPOJO: a gun's name as a translation key.
package com.tacz.guns.resource.pojo;

public class GunIndexPOJO {
    private final String name;

    public GunIndexPOJO(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
