package com.renrato.gosell.ui.general.model;

/**
 * A catalogue term (category) of the shop's search filter, as the REST call answers it.
 */
public class TermModel {

    private long id;
    private String name;
}
