/*
 * Collects courses to buy into the public buys list, one BuyContainer per course carrying its id,
 * school use value and recommendation value. The constructor adds the first course, and addCourse
 * appends more.
 */
package com.fenvolio.android.hd.data.model;

import java.util.ArrayList;
import java.util.List;

public class ETTPurchaseRequest {
     public List<BuyContainer> buys;

    public ETTPurchaseRequest(ETTCourseInfoModel model) {
        addCourse(model);
    }

    public void addCourse(ETTCourseInfoModel model){
        BuyContainer container = new BuyContainer(model.getCurseId(),model.getSchooluse(),model.getRecommendCourse());
        // The list is created on first use; adding the same course twice gives two entries, since
        // nothing checks for duplicates.
        if(buys == null){
            buys = new ArrayList<>();
        }
        buys.add(container);
    }

    public class BuyContainer {
        public int cid;
        public int schooluse;
        public int recommandCourse;

        public BuyContainer(int cid, int schooluse, int recommandCourse) {
            this.cid = cid;
            this.schooluse = schooluse;
            this.recommandCourse = recommandCourse;
        }
    }
}
