package com.branovel.melodify;

/**
 * Has no members. Its presence alone is what matters.
 */
public class DataBindingTriggerClass {
  // YOU SHOULD NEVER INSTANTIATE THIS CLASS. IT IS ONLY TO SIGNAL DATA BINDING TO RUN.
}
