package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob adapter class, which only names whose extras an ad request carries.
 */
public class AdMobAdapter {
}
