/*
 * Plain holder of four public String fields describing one image record.
 */
package com.ixlarel.rmmobapp.model;

public class SaveImgMIAModel {


        public String imgCategoryS;
        public String imgNameS;
        public String agentIdS;
        public String imgPathS;

}
