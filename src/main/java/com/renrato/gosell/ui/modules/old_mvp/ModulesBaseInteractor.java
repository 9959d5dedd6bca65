package com.renrato.gosell.ui.modules.old_mvp;

/** The type of every old-MVP interactor; each presenter casts it to its screen's own interactor interface. */
public interface ModulesBaseInteractor {
}
