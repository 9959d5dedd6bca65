/*
 * The calls every old-MVP screen's presenter must answer: load and detach.
 */
package com.renrato.gosell.ui.modules.old_mvp;

public interface ModulesBasePresenter {

    void loadMainData();

    void detachView();
}
