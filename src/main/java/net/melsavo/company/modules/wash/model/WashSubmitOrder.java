/*
 * Holds a submitted payment order: its order number, total and creation time, each with a plain
 * getter and setter.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

public class WashSubmitOrder extends Pojo{
	
  private String orderNumber;//支付订单编号
  /**
   * The total is a double, and the snake_case name carries over into getPay_total and
   * setPay_total.
   */
  private double pay_total;//支付总价
  private String createTime;//支付时间

  
public String getOrderNumber() {
	return orderNumber;
}

public void setOrderNumber(String orderNumber) {
	this.orderNumber = orderNumber;
}

public double getPay_total() {
	return pay_total;
}

public void setPay_total(double pay_total) {
	this.pay_total = pay_total;
}

public String getCreateTime() {
	return createTime;
}

public void setCreateTime(String createTime) {
	this.createTime = createTime;
}


 
}
