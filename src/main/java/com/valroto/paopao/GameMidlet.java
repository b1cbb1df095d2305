/*
 * Serves as the MIDlet entry point. The constructor stores itself as the shared instance, fills
 * the GameApp settings singleton with screen, sound, network and text options, and registers a
 * ResultScreen. startApp creates one GameCanvas on its first call, makes GameScreen its start
 * screen, starts it, then shows it. pauseApp marks that canvas paused.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameApp;
import unnamed.GameCanvas;
import unnamed.Style;

/**
 * 游戏启动类。 负责应用程序框架的创建和初始化
 */
public class GameMidlet extends MIDlet
{

  /**
   * Stays null until the first startApp, which is why pauseApp checks it before use.
   */
  private GameCanvas gameCanvas;
  private static GameMidlet instance;
  private GameApp settings = null;

  public GameMidlet() {
    unnamed.Activation.setStatus(1);

    instance = this;
    settings = GameApp.getInstance();
    settings.setMidlet(this);

    // region 写入框架配置
    settings.setScreenWidth(240);
    settings.setScreenHeight(320);
    settings.setFullScreen(false);
    settings.setSoundEnabled(false);
    settings.setVolume(80);
    settings.setVibrationEnabled(false);
    settings.setFrameInterval(200);
    settings.setNetworkEnabled(true);
    settings.setDebugMode(false);
    settings.setGameKey("GAME_KEY_PLACEHOLDER");
    settings.setHelpText("游戏规则:\n左右移动木车，发射出不同的水果，只要将3个或3个以上相同的水果相连，水果就会掉下来，体验丰收的喜悦吧。\n游戏操作：\n2键或向上键:上\n8键或向下键:下\n6键或向右键:右\n4键或向左键:左\n5键：选择/发射\n左软键：菜单/确定 \n右软键：返回\n本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取");
    settings.setAboutText("游戏名称：野人宝岛摘水果\n运营公司：示例运营商\n客服电话：0000-00000000\n客服邮箱：service@operator.example");
    settings.setStartLevel(0);
    settings.setStyle(Style.DEFAULT);
    //endregion

    unnamed.ScreenRegistry.register(new ResultScreen());
  }
  
  protected void pauseApp(){
    Display.getDisplay(this).getCurrent();
    if (gameCanvas!=null)
      gameCanvas.setPaused(true);    
  }

  public void startApp() {
    // startApp runs again on every resume, so this guard keeps a single canvas and a single
    // start() call.
    if (gameCanvas == null) {
      gameCanvas = new GameCanvas(this);
      // The start screen is set before start() is called.
      GameCanvas.setStartScreen(new GameScreen());
      gameCanvas.start();
    }
    try {
      Display.getDisplay(this).setCurrent(gameCanvas);
    }
    catch (Exception ex) {
      // A failure to show the canvas is only printed, and the MIDlet keeps running.
      System.out.println("Exception " + ex);
    }
  }

  public void destroyApp(boolean unconditional) {

  }

  /**
   * Returns null until a GameMidlet has been constructed.
   */
  public static GameMidlet getInstance() {
    return instance;
  }

}
