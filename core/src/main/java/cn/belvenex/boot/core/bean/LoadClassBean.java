/*
 * Holds a load type, a current class and a parent class; the setters return this, so they can be
 * chained after getInstance.
 */
package cn.belvenex.boot.core.bean;

public class LoadClassBean {
	private int type;//加载类型

	private Class<?> currCls;//当前加载类
	
	private Class<?> parentCls;//父级类
	
	/**
	 * Builds a fresh bean on each call, with type 0 and both classes null.
	 */
	public static LoadClassBean getInstance(){
		return new LoadClassBean();
	}
	
	public int getType() {
		return type;
	}

	public LoadClassBean setType(int type) {
		this.type = type;
		return this;
	}

	public Class<?> getCurrCls() {
		return currCls;
	}

	public LoadClassBean setCurrCls(Class<?> currCls) {
		this.currCls = currCls;
		return this;
	}

	public Class<?> getParentCls() {
		return parentCls;
	}

	public LoadClassBean setParentCls(Class<?> parentCls) {
		this.parentCls = parentCls;
		return this;
	}
	
}
