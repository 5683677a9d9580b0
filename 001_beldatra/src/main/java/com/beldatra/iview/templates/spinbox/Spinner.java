/*
 * A Swing panel that joins a text editor with up and down arrow buttons over a SpinnerModel and
 * listens to the model, so every model change rewrites the editor text and restores the caret.
 * Arrow buttons, arrow keys and a held mouse button ask the model for the next or previous value
 * and then store it with setValue. Typed text is parsed as an Integer on each key press and
 * release and again when focus is lost; on failure the earlier value is restored. caretPosition is
 * shared state, set before a value changes so that stateChanged can put the caret back.
 */
package com.beldatra.iview.templates.spinbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

public class Spinner extends JPanel implements ChangeListener {

	/**
	 * Field initializers run before the constructor body, so both handlers already exist when the
	 * buttons and the editor's key listener are created.
	 */
	private final ArrowButtonHandler increButtonHandler = new ArrowButtonHandler("increment",false);
	private final ArrowButtonHandler decreButtonHandler = new ArrowButtonHandler("decrement",true);

	private SpinnerModel spinModel = null;
	private JComponent editor = null;
	private Component btnDecr = null;
	private Component btnIncr = null;
	private final static Dimension zeroSize = new Dimension(0, 0);
	private String toolTip = null;
	/**
	 * This is where stateChanged puts the caret after rewriting the text. It is taken from the
	 * editor before typed changes, and set to the new text's length after button or setValue
	 * changes.
	 */
	private int caretPosition = 0;

	public Spinner(){
		this(new NumericSpinnerModel());
	}

	public Spinner(SpinnerModel spinModel) {

		if(spinModel==null){
			throw new IllegalArgumentException("model can't be null");
		}

		// The layout must be set before the add calls, because SpinnerLayout learns each
		// component's role from the "Editor", "Next" and "Previous" strings at add time.
		setLayout(new SpinnerLayout());

		this.spinModel = spinModel;
		this.spinModel.addChangeListener(this);

		editor = createEditor(this.spinModel);
		btnDecr = createDecreaseButton();
		btnIncr = createIncreaseButton();

		add(editor, "Editor");
		add(btnIncr, "Next");
		add(btnDecr, "Previous");	
		// The overridden setName also renames the editor and buttons, so it can run only after
		// they exist.
		setName("Spinner");
	}

	@Override
	public void setName(String name){

		super.setName(name);
		editor.setName(name+"_editor");
		btnDecr.setName(name+"_btnDecr");
		btnIncr.setName(name+"_btnIncr");
	}

	public void setModel(SpinnerModel spinModel) {

		if(spinModel==null){
			throw new IllegalArgumentException("model can't be null.");
		}
		// Passing the current model again does nothing; otherwise this spinner's listener moves
		// from the old model to the new one.
		if(!spinModel.equals(this.spinModel)){
			this.spinModel.removeChangeListener(this);
			this.spinModel = spinModel;
			this.spinModel.addChangeListener(this);
			JComponent newEditor = createEditor(spinModel);
			if(newEditor!=null){
				// The replacement editor inherits the stored tooltip and the old editor's name.
				newEditor.setToolTipText(this.toolTip);
				newEditor.setName(editor.getName());
				remove(editor);
				editor = newEditor;
				add(editor, "Editor");
				revalidate();
				repaint();
			}
		}
	}
	public SpinnerModel getModel() {
		return spinModel;
	}

	public Object spinUp(){
		return getModel().spinUp();
	}
	public Object spinDown(){
		return getModel().spinDown();
	}

	public void setValue(Object value){
		if(value instanceof Number){
			// The model fires stateChanged synchronously inside setValue, so the caret target must
			// be set first; for example, value 123 puts the caret at 3.
			caretPosition = value.toString().length();
		}
		getModel().setValue(value);

	}
	public Object getValue(){
		return getModel().getValue();
	}

	protected Component createIncreaseButton() { 
		return createArrowButton(SwingConstants.NORTH,increButtonHandler);
	}

	protected Component createDecreaseButton() {
		return createArrowButton(SwingConstants.SOUTH,decreButtonHandler);
	}

	/**
	 * The model's Document, when present, is installed before the text is set, so the initial
	 * value passes through it.
	 */
	protected JComponent createEditor(SpinnerModel model) {
		final JTextField editor = new JTextField();
		Document doc = model.getDocument();
		if(doc!=null){
			editor.setDocument(doc);
		}

		editor.setText(model.getValue().toString());
		editor.addKeyListener(new KeyAdapter() {

			private Object oldValue;

			@Override
			public void keyReleased(KeyEvent e) {

				oldValue = Spinner.this.getModel().getValue();

				try {
					caretPosition = editor.getCaretPosition();
					//String test:删除时应该会进此catch块，在这里处理这种异常，特别是对"-"号的异常处理
					//return很有可能直接退出了整个方法!!
					if(editor.getText().equals("") || "-".equals(editor.getText())){
						return;
					}
					// The text is always parsed as an Integer, whatever the model's number type.
					// Bounds are not checked here; focusLost checks them.
					Spinner.this.getModel().setValue(new Integer(editor.getText()));
				} catch (Exception e1) {
					// Restoring an equal value fires nothing, so the other listeners are notified
					// directly. This spinner is excluded, which leaves the typed text in the
					// editor.
					Spinner.this.getModel().setValue(oldValue);
					if (Spinner.this.getModel() instanceof NumericSpinnerModel){
						((NumericSpinnerModel)Spinner.this.getModel()).fireStateChanged(Spinner.this);
					}

				}
				if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN){
					e.consume();
				}
			}

			@Override
			public void keyPressed(KeyEvent e) {
				oldValue = Spinner.this.getModel().getValue();
				try {
					caretPosition = editor.getCaretPosition();
					//String test:删除时应该会进此catch块，在这里处理这种异常，特别是对"-"号的异常处理
					//return很有可能直接退出了整个方法!!
					if(editor.getText().equals("") || "-".equals(editor.getText())){
						return;
					}
					Spinner.this.getModel().setValue(new Integer(editor.getText()));
				} catch (Exception e1) {
					Spinner.this.getModel().setValue(oldValue);
					if (Spinner.this.getModel() instanceof NumericSpinnerModel){
						((NumericSpinnerModel)Spinner.this.getModel()).fireStateChanged(Spinner.this);
					}

				}


				// Up and down keys step through the same handlers as the buttons and are then
				// consumed, so the text field's own key handling does not act on them.
				if(e.getKeyCode() == KeyEvent.VK_UP){
					increButtonHandler.actionPerformed(null);
				}
				else if(e.getKeyCode()==KeyEvent.VK_DOWN) {
					decreButtonHandler.actionPerformed(null);
				}
				if(e.getKeyCode()==KeyEvent.VK_UP||e.getKeyCode()==KeyEvent.VK_DOWN) {
					e.consume();
				}

			}

		});
		editor.addFocusListener(new FocusListener() {
			private Object oldValue;

			public void focusGained(FocusEvent e) {
				// Snapshot of the value when focus arrives; focusLost falls back to it.
				oldValue = Spinner.this.getModel().getValue();
			}

			public void focusLost(FocusEvent e) {
				// Stopping both timers keeps a held button from spinning on after focus leaves the
				// editor.
				increButtonHandler.stopTimer();
				decreButtonHandler.stopTimer();

				SpinnerModel model = Spinner.this.getModel();
				Integer v = null;
				try {
					caretPosition = editor.getCaretPosition();
					v = new Integer(editor.getText());
					// An out-of-range value reverts to the focus-time value. For example, with
					// bounds 0..10, typing 15 sets 15 on key press, and focus loss restores the
					// old value, which fires a change and rewrites the text.
					if(model instanceof NumericSpinnerModel && !((NumericSpinnerModel)model).isValid(v)){
						model.setValue(oldValue);
					}else{
						model.setValue(v);
					}


				} catch (Exception e1) {
					Spinner.this.getModel().setValue(oldValue);
					// The text is set directly, because restoring an unchanged value fires no
					// event.
					editor.setText(oldValue.toString());
				}


			}
		});
		return editor;
	}
	public JComponent getEditor() {
		return this.editor;
	}

	/**
	 * Only JTextField editors are updated; any other editor returned by an overridden createEditor
	 * is left alone.
	 */
	public void stateChanged(ChangeEvent e) {
		if(editor instanceof JTextField){
			((JTextField)editor).setText(getValue().toString());
			// Clears the caret to 0 for empty text; otherwise it goes back to the saved
			// caretPosition, capped at the text length.
			if(null == ((JTextField)editor).getText()||"".equals(((JTextField)editor).getText())) {
				((JTextField)editor).setCaretPosition(0);
			}else{
				((JTextField)editor).setCaretPosition(Math.min(caretPosition, ((JTextField)editor).getText().length()));
			}
		}
	}

	private Component createArrowButton(int direction, ArrowButtonHandler handler) {

		JButton button = null;
		if(direction==SwingConstants.NORTH){
			// NORTH gives an up triangle and any other direction a down triangle.
			button = new JButton(new SpinnerTriangleIcon(this,Color.black,SpinnerTriangleIcon.UP));
		}else {
			button = new JButton(new SpinnerTriangleIcon(this,Color.black,SpinnerTriangleIcon.DOWN));
		}
		Dimension buttonSize = new Dimension(20, 10);	
		button.setPreferredSize(buttonSize);
		button.setMinimumSize(new Dimension(20, 7));
		button.setMaximumSize(buttonSize);
		// The button is not focusable, so focus stays in the editor. The same handler receives
		// clicks as actions and presses for auto-repeat.
		button.setFocusable(false);
		button.addActionListener(handler);
		button.addMouseListener(handler);
		return button;
	}

	private class ArrowButtonHandler  extends AbstractAction  implements MouseListener {

		final Timer autoRepeatTimer;
		final boolean isSpinDown;

		ArrowButtonHandler(String name, boolean isSpinDown) {
			super(name);
			this.isSpinDown = isSpinDown;
			// While the mouse is held, the timer fires this action after 300 ms, then every 60 ms.
			this.autoRepeatTimer = new Timer(60, this);
			this.autoRepeatTimer.setInitialDelay(300);
		}
		public void stopTimer(){
			autoRepeatTimer.stop();
		}
		public void actionPerformed(ActionEvent e) {
			Spinner spinner = Spinner.this;
			editor.requestFocusInWindow();

			Object value = isSpinDown ? spinner.spinDown() : spinner.spinUp();

			// A null result leaves the value unchanged; the model returns null when a wrap target
			// is not a Number.
			if(value!=null){
				caretPosition = value.toString().length();
				spinner.setValue(value);
			}			
		}

		public void mousePressed(MouseEvent e) {
			// Only a left press on an enabled button starts auto-repeat; any release stops it.
			if(SwingUtilities.isLeftMouseButton(e) && e.getComponent().isEnabled()){
				Spinner.this.editor.requestFocusInWindow();
				autoRepeatTimer.start();
			}
		}

		public void mouseReleased(MouseEvent e) {
			autoRepeatTimer.stop();
		}
		public void mouseClicked(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited (MouseEvent e) {}
	}

	private static class SpinnerLayout implements LayoutManager {

		private Component nextButton = null;
		private Component previousButton = null;
		private Component editor = null;

		public void addLayoutComponent(String name, Component c) {
			if("Next".equals(name)) {
				nextButton = c;
			}else if("Previous".equals(name)) {
				previousButton = c;
			}else if("Editor".equals(name)){
				editor = c;
			}
		}

		public void removeLayoutComponent(Component c){
			if(c==nextButton){
				nextButton = null;
			}else if(c==previousButton) {
				previousButton = null;
			}else if(c==editor) {
				editor = null;
			}
		}

		private Dimension preferredSize(Component c) {
			return c == null ? zeroSize : c.getPreferredSize();
		}

		public Dimension preferredLayoutSize(Container parent) {
			Dimension nextD = preferredSize(nextButton);
			Dimension pD = preferredSize(previousButton);
			Dimension eD = preferredSize(editor);
			// The editor height is rounded up to an even number so that the two stacked buttons
			// can share it equally, for example 21 becomes 22. Button heights do not add to the
			// height, and the width is the editor plus the wider button plus insets.
			eD.height = ((eD.height + 1)/2) * 2;
			Dimension size = new Dimension(eD.width,eD.height);
			size.width += Math.max(nextD.width, pD.width);
			Insets insets = parent.getInsets();
			size.width += insets.left + insets.right;
			size.height += insets.top + insets.bottom;
			return size;
		}
		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		public void layoutContainer(Container parent) {
			Insets insets = parent.getInsets();
			int parentHeight = parent.getHeight() - (insets.top + insets.bottom);
			int parentWidth = parent.getWidth() - (insets.left + insets.right);

			// The next button gets the lower half of an odd height, so 25 splits into 12 above and
			// 13 below. The editor takes the full height and the width left after the buttons.
			int nextHeight = parentHeight/2;
			int previousHeight = parentHeight - nextHeight;
			int buttonsWidth = Math.max(preferredSize(nextButton).width, preferredSize(previousButton).width);
			int editorWidth = parentWidth - buttonsWidth;

			int nextTop = insets.top;
			int previousTop = nextTop + nextHeight;

			int editorLeft = insets.left;
			int buttonsLeft = editorLeft + editorWidth;
			// In right-to-left orientation the buttons move to the left edge and the editor
			// follows them.
			if(!parent.getComponentOrientation().isLeftToRight()){
				buttonsLeft = insets.left;
				editorLeft = buttonsLeft + buttonsWidth;
			}

			setBounds(previousButton, buttonsLeft, previousTop, buttonsWidth, previousHeight);
			setBounds(editor, editorLeft, insets.top, editorWidth, parentHeight);
			setBounds(nextButton, buttonsLeft, insets.top, buttonsWidth, nextHeight);
		}
		/**
		 * Empty slots are skipped, so a spinner missing a component still lays out.
		 */
		private void setBounds(Component c, int x, int y, int width, int height){
			if(null == c){
				return;
			}
			c.setBounds(x, y, width, height);
		}
	}
	@Override
	public void setEnabled(boolean enabled) {

		// Passing the state down to every child greys the buttons and the editor, and the arrow
		// icons then paint in the disabled colour.
		super.setEnabled(enabled);
		Component [] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			if(components[i] != null){
				components[i].setEnabled(enabled);
			}
		}	
	}
	@Override
	public void setToolTipText(String text){
		// The text is stored so that setModel can give it to a replacement editor. Only the editor
		// gets it, not the panel itself.
		this.toolTip = text;
		if(null != editor){
			editor.setToolTipText(this.toolTip);
		}
	}


}
