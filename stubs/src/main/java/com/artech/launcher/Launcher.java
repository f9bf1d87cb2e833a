// Stand-in for the host runtime's start: runs a JSON file of steps against the program under Robolectric (see StepRunner).
package com.artech.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private static final String STEPS_FILE = "launcher.steps";

	public static void main(String[] args) {
		if (args.length != 1) {
			System.err.println("usage: Launcher <steps.json>");
			System.exit(2);
		}
		System.setProperty(STEPS_FILE, args[0]);
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@org.junit.Test
	public void run() throws Exception {
		String json = new String(Files.readAllBytes(Paths.get(System.getProperty(STEPS_FILE))), StandardCharsets.UTF_8);
		StepRunner runner = StepRunner.start(System.out);
		runner.run(json);
	}
}
