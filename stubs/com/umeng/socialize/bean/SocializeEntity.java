// Stand-in for the Umeng social SDK's share entity, which no registry serves: what one share
// service shares.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;
    public String shareContent = "";

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
