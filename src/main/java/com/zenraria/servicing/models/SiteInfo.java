/*
 * Serializable site details for a job form: purpose, site notes, remarks, delivery time and
 * images.
 */
package com.zenraria.servicing.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SiteInfo implements Serializable {

  public String purposeOfWork;
  public String siteInformation;
  public String remarks;
  public String deliveryTime;

  public String image;
  /**
   * Starts as an empty list when built by the constructor.
   */
  public List<String> images = new ArrayList<>();

  public SiteInfo() {

  }
}
