/*
 * Binder returned from onBind that keeps a reference to the service instance.
 */
package com.jallaren.antivirus.services;

import android.os.Binder;

public final class ServiceBinder extends Binder {

	final NQProtectService service;

	public ServiceBinder(NQProtectService service) {
		super();
		this.service = service;
	}
}
