package com.Entity;

/**
 * An engineer's monthly target: the Year, Month, RealName, OrderCount and Remark of a sales target.
 */
public class EngineerTargets extends SaleTargets {
}
