/*
 * Shows a fixed-size window with a large title, the number of rounds survived and an Exit button;
 * both the button and closing the window end the process. The constructor stores itself in the
 * static instance field and makes itself visible, so creating one is enough to show it.
 */
package main;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

class GameOverFrame extends JFrame {
	
	static GameOverFrame instance;
	
	GameOverFrame(int rounds) {
		super("Game Over");
		instance = this;
		setSize(340,240);
		setLocation(200,200);
		Font GameFont = new Font("Arial", Font.BOLD, 50);
		JLabel GameOverLabel = new JLabel("Game Over"); 
		GameOverLabel.setFont(GameFont);
		JPanel contentPane = new JPanel();
		setContentPane(contentPane);
		contentPane.add(GameOverLabel);
		JLabel RoundsLabel = new JLabel("You lasted " + rounds +" rounds against the dust - thanks for playing!" );
		contentPane.add(RoundsLabel);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JButton endButton = new JButton("Exit");
		endButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
			
		});
		contentPane.add(endButton);
		setVisible(true);
	}

}
