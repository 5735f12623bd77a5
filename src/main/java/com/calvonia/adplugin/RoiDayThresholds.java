/*
 * A fixed set of sixteen integers from 0 to 180, filled in the constructor and tied to the
 * AdManager it is given.
 */
package com.calvonia.adplugin;

import java.util.HashSet;

class RoiDayThresholds
extends HashSet<Integer>
{
    RoiDayThresholds(AdManager manager)
    {
        super();
        this.owner = manager;
        // As a HashSet it answers contains quickly but keeps no order, so iteration need not
        // follow the ascending order of these adds.
        this.add(Integer.valueOf(0));
        this.add(Integer.valueOf(1));
        this.add(Integer.valueOf(3));
        this.add(Integer.valueOf(7));
        this.add(Integer.valueOf(11));
        this.add(Integer.valueOf(14));
        this.add(Integer.valueOf(18));
        this.add(Integer.valueOf(22));
        this.add(Integer.valueOf(26));
        this.add(Integer.valueOf(30));
        this.add(Integer.valueOf(45));
        this.add(Integer.valueOf(60));
        this.add(Integer.valueOf(90));
        this.add(Integer.valueOf(120));
        this.add(Integer.valueOf(150));
        this.add(Integer.valueOf(180));
    }

    final AdManager owner;
}
