/*
 * Four public String fields for one image record, null until set.
 */
package com.ixlarel.fieldvisitapp.model;

public class SaveImgMIAModel {
    public String imgCategoryS;
    public String imgNameS;
    public String imgPathS;
    public String agentIdS;
}
