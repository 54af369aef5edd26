/* Stand-in for the UserVoice SDK's configuration (see UserVoice.java). */
package com.uservoice.uservoicesdk;

public class Config {
    private final String site;

    public Config(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }
}
