// Stand-in for the ad service's reward: never handed out, as no ad is served.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
