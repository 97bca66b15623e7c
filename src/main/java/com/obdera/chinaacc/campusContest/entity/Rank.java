/*
 * Holds a single public name field, which its comment labels as a department.
 */
package com.obdera.chinaacc.campusContest.entity;

public class Rank {
    /**
     * 部门
     */
    public String name;
}
