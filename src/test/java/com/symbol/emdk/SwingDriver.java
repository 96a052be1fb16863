package com.symbol.emdk;

import com.intellij.idea.Main;
import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the plug-in's Swing windows from a test, as a person at the screen would. */
public class SwingDriver {

	/** Performs the named action of the host stand-in; it returns once its modal windows close. */
	public static Thread perform(String actionText, String projectFolder) {
		// The action runs through invokeAndWait on its own thread. A modal window blocks that
		// thread, not the test's, so the test can go on driving windows. Join the returned thread
		// to know the action has ended.
		Thread thread = new Thread(() -> {
			try {
				SwingUtilities.invokeAndWait(() -> Main.performAction(actionText, new Project(projectFolder)));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		thread.start();
		return thread;
	}

	public static <T> T onEdt(Callable<T> call) {
		// Carries the result out of the event thread.
		AtomicReference<T> result = new AtomicReference<T>();
		try {
			// invokeAndWait throws an Error when called on the event thread, so this must be
			// called from another thread.
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Exception e) {
					// Wrapped because Runnable cannot throw checked exceptions. invokeAndWait
					// rethrows it wrapped, and that is wrapped once more below.
					throw new IllegalStateException(e);
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return result.get();
	}

	/** Waits for the newest showing dialog with the title. */
	public static JDialog dialog(String title) {
		return waitForDialog("No window '" + title + "'", d -> title.equals(d.getTitle()));
	}

	/** Waits for a message or question window with the title, that is, one holding an option pane. */
	public static JDialog pane(String title) {
		return waitForDialog("No message '" + title + "'",
				d -> title.equals(d.getTitle()) && !all(d, JOptionPane.class, p -> true).isEmpty());
	}

	private static JDialog waitForDialog(String failure, Predicate<JDialog> test) {
		// Polls every 100 ms for up to 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			JDialog found = onEdt(() -> {
				// Of several matches, the last in getWindows order is kept.
				JDialog last = null;
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog && test.test((JDialog) w))
						last = (JDialog) w;
				return last;
			});
			if (found != null)
				return found;
			sleep(100);
		}
		throw new AssertionError(failure);
	}

	public static void waitClosed(Window window) {
		long end = System.currentTimeMillis() + 15000;
		while (onEdt(window::isShowing)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Window still open: " + window);
			sleep(100);
		}
	}

	/**
	 * Depth-first and including nested containers; it does not switch to the event thread itself.
	 * find and the tests call it inside onEdt.
	 */
	public static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type, test));
		}
		return found;
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = onEdt(() -> all(root, type, test));
		if (found.isEmpty())
			throw new AssertionError("No " + type.getSimpleName() + " in " + root);
		// The first match in depth-first order.
		return found.get(0);
	}

	/** Clicks later, so that a modal window the click opens does not hold up the test. */
	public static void click(Container root, String text) {
		AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Answers the option pane of a dialog as if its button with that text were pressed. */
	public static void answer(JDialog dialog, Object option) {
		JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
		// A dialog built around a JOptionPane closes when the pane's value is set. The option is a
		// button text or an index.
		SwingUtilities.invokeLater(() -> pane.setValue(option));
	}

	public static String message(JDialog dialog) {
		JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
		return onEdt(() -> String.valueOf(pane.getMessage()));
	}

	/** Closes whatever a failed test left open, so that the next one starts clean. */
	public static void closeAll() {
		onEdt(() -> {
			// Disposes every window, including ones a test did not open.
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching InterruptedException cleared.
			Thread.currentThread().interrupt();
		}
	}
}
