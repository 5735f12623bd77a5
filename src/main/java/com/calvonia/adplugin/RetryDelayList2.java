package com.calvonia.adplugin;

import java.util.ArrayList;

class RetryDelayList2 extends ArrayList<Integer> {
    final AdManager manager;

    RetryDelayList2(AdManager manager) {
        this.manager = manager;
        add(0);
        add(5000);
        add(15000);
        add(30000);
        add(60000);
    }
}
