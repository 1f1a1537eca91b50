// Stand-in for Google Mobile Ads' AdRequest: an empty request, as no ad server is reached.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
