// Stand-in for the host runtime's action outcome: go on, wait for a later continuation, or stop the chain.
package com.artech.actions;

public enum ActionResult {
	SUCCESS_CONTINUE, SUCCESS_WAIT, FAILURE
}
