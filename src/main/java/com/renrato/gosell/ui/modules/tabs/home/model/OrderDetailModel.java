package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * An order of the user, in full: every product it holds.
 */
public class OrderDetailModel extends OrderHistoryModel {
}
