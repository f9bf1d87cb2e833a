// Stand-in for the host runtime's external API result: how the action goes on, and the returned value.
package com.artech.externalapi;

import com.artech.actions.ActionResult;

public class ExternalApiResult {
	public static final ExternalApiResult SUCCESS_CONTINUE = new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
	public static final ExternalApiResult SUCCESS_WAIT = new ExternalApiResult(ActionResult.SUCCESS_WAIT);
	public static final ExternalApiResult FAILURE = new ExternalApiResult(ActionResult.FAILURE);

	private final ActionResult actionResult;
	private final Object returnValue;

	public ExternalApiResult(ActionResult actionResult) {
		this(actionResult, null);
	}

	private ExternalApiResult(ActionResult actionResult, Object returnValue) {
		this.actionResult = actionResult;
		this.returnValue = returnValue;
	}

	public static ExternalApiResult success(Object value) {
		return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE, value);
	}

	public ActionResult getActionResult() {
		return actionResult;
	}

	public Object getReturnValue() {
		return returnValue;
	}
}
