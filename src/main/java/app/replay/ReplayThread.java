/*
 * Plays back recorded pages one drawing step at a time on its own thread. loadPages installs the
 * source pages and shows a working copy of the first page on the ReplayWindow. run then calls
 * stepForward or stepBackward according to playDirection, sleeping between steps, while
 * rewindToStart and skipToEnd jump the cursor. Each forward step copies one Drawlet into the
 * matching layer of replayPage and queues it on a DrawingThread kept per drawlet tag. Stepping
 * past either end deselects the matching PlaybackControls button and sets playDirection to 0.
 * Setting stopped ends run, which stops every drawing thread and disposes the window.
 */
package app.replay;

import app.drawtool.LayoutConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;

import whiteBoard.BoardFrame;
import whiteBoard.DrawPanel;
import whiteBoard.DrawingThread;
import whiteBoard.Layer;
import whiteBoard.Page;
import whiteBoard.drawlet.Drawlet;

public class ReplayThread extends Thread implements LayoutConstants {

  /**
   * Source pages to replay. loadPages must supply at least one, because the cursor starts at index
   * 0.
   */
  Vector pages;

  Page currentPage;
  Layer currentLayer;

  /**
   * Working copy of the current page that the window shows. Forward steps add drawlets and layers
   * to it, and backward steps undo or remove them.
   */
  Page replayPage;
  int pageIndex = 0;
  int layerIndex = 0;
  /**
   * Number of the current layer's drawlets already added to replayPage, or -1 at a layer boundary
   * before the layer has started. A value equal to the layer's drawlet count means the layer is
   * complete.
   */
  int drawletIndex = -1;

  boolean paused = false;
  boolean stopped = false;
  /**
   * Each level halves the pause between steps: run sleeps baseDelay / 2^speedLevel milliseconds.
   */
  int speedLevel = 0;
  int baseDelay = 1000;
  /**
   * 0 means idle; run steps only when this is 1 or -1 and paused is false.
   */
  int playDirection = 0;

  PlaybackControls controls = null;

  ReplayWindow frame = null;

  DrawPanel canvas = null;

  /**
   * Maps a drawlet tag to the DrawingThread that renders drawlets with that tag. getToolWorker
   * fills it lazily.
   */
  HashMap toolWorkers = new HashMap();

  public ReplayThread(ReplayWindow frame, PlaybackControls control) {
    this.frame = frame;
    this.controls = control;
    this.canvas = this.frame.getBoard();

  }

  /**
   * Returns the cached worker for the tag. The first time a tag is seen, it creates a
   * DrawingThread on the canvas, registers it and starts it, so each tag has at most one worker in
   * the map.
   */
  DrawingThread getToolWorker(String tag) {
    DrawingThread worker = (DrawingThread) toolWorkers.get(tag);
    if (worker == null) {
      worker = new DrawingThread(canvas, tag);
      toolWorkers.put(tag, worker);
      worker.start();
    }
    return worker;
  }

  /**
   * Resets every worker; showCurrentPage calls this whenever a fresh page copy replaces the old
   * one.
   */
  void flushToolWorkers() {
    Iterator itr = toolWorkers.values().iterator();
    while (itr.hasNext()) {
      DrawingThread tool = (DrawingThread) itr.next();
      tool.reset();
    }
  }

  /**
   * Replaces replayPage with a new copy of the source page at pageIndex, applies resetLayers to
   * the copy, shows it and resets all workers.
   */
  void showCurrentPage() {
    replayPage = ((Page) pages.elementAt(pageIndex)).copy();
    replayPage.resetLayers();
    frame.setPage(replayPage);

    flushToolWorkers();
  }

  /**
   * Works like showCurrentPage but skips resetLayers and the worker reset. skipToEnd and backward
   * moves to a previous page use it when the cursor lands at the end of a page.
   */
  void showCurrentPageQuiet() {
    replayPage = ((Page) pages.elementAt(pageIndex)).copy();
    frame.setPage(replayPage);
  }

  /**
   * elementAt(0) throws on an empty Vector, so pages must hold at least one Page. The cursor
   * returns to the start and progress shows 1 of pages.size().
   */
  public void loadPages(Vector pages) {
    this.pages = pages;

    pageIndex = 0;
    layerIndex = 0;
    drawletIndex = -1;

    showCurrentPage();
    canvas.repaint();

    controls.setProgress(pageIndex + 1, this.pages.size());
  }

  @Override
  public void run() {
    while (true) {
      if (stopped) {
        break;
      }

      if (!paused) {
        // 1 plays forward, -1 plays backward
        if (playDirection == 1)
          stepForward();
        else if (playDirection == -1)
          stepBackward();
      }

      try {
        // For example, speedLevel 2 gives 1000 / 4 = 250 ms and level 0 gives the full 1000 ms.
        // Integer division makes level 10 and above sleep 0 ms.
        int base = 1;
        for (int i = 1; i <= speedLevel; i++) {
          base = base * 2;
        }
        int delay = baseDelay / base;

        sleep(delay);
      } catch (InterruptedException e) {
        if (stopped) {
          break;
        }
      }
    }

    // ask tool threads to stop
    Iterator itr = toolWorkers.values().iterator();
    while (itr.hasNext()) {
      DrawingThread tool = (DrawingThread) itr.next();
      tool.requestStop();
    }
    toolWorkers.clear();

    // close window
    frame.dispose();
  }

  /**
   * Moves the cursor before the first drawlet of the first page and redraws that page. Only
   * backward playback is halted here, with its button deselected and given the panel colour;
   * forward playback carries on from the start.
   */
  void rewindToStart() {
    try {
      pageIndex = 0;
      layerIndex = 0;
      drawletIndex = -1;

      currentPage = (Page) pages.elementAt(pageIndex);
      currentLayer = currentPage.getLayer(layerIndex);

      showCurrentPage();
      canvas.repaint();

      controls.setProgress(pageIndex + 1, this.pages.size());

      // reset button status
      if (playDirection == -1) {
        controls.backButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
        controls.backButton.setBackground(BoardFrame.panelColor);
        controls.backButton.setSelected(false);

        playDirection = 0;
      }
    }
    catch (Exception e) {
      System.out.println("ReplayThread gotoStart catched exception:" + e.getMessage());
    }

  }

  /**
   * Puts the cursor past the last drawlet of the last layer of the last page, the same state that
   * stepForward treats as the end. Forward playback is halted, while backward playback carries on
   * from there.
   */
  void skipToEnd() {
    try {
      pageIndex = pages.size() - 1;
      currentPage = (Page) pages.elementAt(pageIndex);
      // Needs only pageIndex, so it can run before the layer fields are set.
      showCurrentPageQuiet();

      layerIndex = currentPage.getLayerCount() - 1;
      currentLayer = currentPage.getLayer(layerIndex);

      drawletIndex = currentLayer.getDrawletCount();

      canvas.repaint();

      controls.setProgress(pageIndex + 1, this.pages.size());

      //reset button status
      if (playDirection == 1) {
        controls.playButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
        controls.playButton.setBackground(BoardFrame.panelColor);
        controls.playButton.setSelected(false);

        playDirection = 0;
      }

    }
    catch (Exception e) {
      System.out.println("ReplayThread gotoEnd catched exception:" + e.getMessage());
    }

  }

  /**
   * Advances the cursor one step. At a layer boundary it starts the layer, first showing a fresh
   * page copy if this is the page's first layer. Inside a layer it adds one drawlet to replayPage
   * and queues it on that tag's worker. Finishing a layer moves to the next layer or page; running
   * past the last page restores the end state instead. For one page with one layer of two
   * drawlets, successive calls go (0,0,-1) → (0,0,0) → (0,0,1) → (0,0,2), and playDirection
   * becomes 0.
   */
  void stepForward() {
    try {

      currentPage = (Page) pages.elementAt(pageIndex);
      currentLayer = currentPage.getLayer(layerIndex);

      // End state: the last layer of the last page is complete, so the play button is deselected
      // and playback halts.
      if ( (drawletIndex == currentLayer.getDrawletCount()) &&
          (layerIndex == currentPage.getLayerCount() - 1) &&
          (pageIndex == pages.size() - 1)) // end of all pages

      {
        controls.playButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
        controls.playButton.setBackground(BoardFrame.panelColor);
        controls.playButton.setSelected(false);
        playDirection = 0;
        return;
      }
      else if (drawletIndex == -1) // step in pages and layers
      {
        if (layerIndex == 0) // first layer of the page
        { // show the new page to canvas immediately
          currentPage = (Page) pages.elementAt(pageIndex);
          currentLayer = currentPage.getLayer(layerIndex);

          showCurrentPage();
          canvas.repaint();
        }

        drawletIndex++;

        // A layer with no drawlets counts as finished as soon as it starts.
        if (drawletIndex == currentLayer.getDrawletCount()) // last draw element in a layer

        {
          drawletIndex = -1;
          layerIndex++;

          if (layerIndex >= currentPage.getLayerCount()) // last layer in a page

          {
            // move to next page
            pageIndex++;
            layerIndex = 0;

            if (pageIndex >= pages.size()) // end of all pages

            {
              // stepped to end, undo stepping
              pageIndex--;
              layerIndex = currentPage.getLayerCount() - 1;
              currentPage = (Page) pages.elementAt(pageIndex);
              currentLayer = currentPage.getLayer(layerIndex);
              drawletIndex = currentLayer.getDrawletCount();

              playDirection = 0;
              controls.playButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
              controls.playButton.setBackground(BoardFrame.panelColor);
              controls.playButton.setSelected(false);

              // Reaching the end also drops the speed back to level 0.
              speedLevel = 0;
              controls.setProgress(pageIndex + 1, this.pages.size());

              return;
            }
            else {
              // put current page to canvas
              showCurrentPage();

              drawletIndex = -1;
              layerIndex = 0;

              controls.setProgress(pageIndex + 1, this.pages.size());
              return;
            }
          }
          else {
            // A new Layer is appended to replayPage only when entering layer 2 or beyond. Entering
            // layer 1 appends nothing, so replayPage is relied on to already have that layer.
            if (layerIndex > 1) // add a new layer

            {
              Layer newLayer = new Layer();

              replayPage.addLayer(newLayer);
            }

            return;
          }
        }

        return;
      }
      else if (drawletIndex >= 0 && drawletIndex < currentLayer.getDrawletCount()) {
        // The same Drawlet object from the source layer goes both into the replay layer and onto
        // the worker for its tag.
        Drawlet element = (Drawlet) currentLayer.getDrawlet(drawletIndex);

        replayPage.getLayer(layerIndex).addDrawlet(element);
        getToolWorker(element.tag).enqueue(element);

        drawletIndex++;
        if (drawletIndex == currentLayer.getDrawletCount()) // last draw element in a layer

        {
          drawletIndex = -1;
          layerIndex++;

          if (layerIndex >= currentPage.getLayerCount()) // last layer in a page

          {
            // move to next page
            pageIndex++;

            if (pageIndex >= pages.size()) // end of all pages

            {
              // stepped to end, undo stepping
              pageIndex--;

              // reset button status
              controls.playButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
              controls.playButton.setBackground(BoardFrame.panelColor);
              controls.playButton.setSelected(false);

              speedLevel = 0;

              currentPage = (Page) pages.elementAt(pageIndex);
              layerIndex = currentPage.getLayerCount() - 1;
              currentLayer = currentPage.getLayer(layerIndex);
              drawletIndex = currentLayer.getDrawletCount();

              // end of steps

              playDirection = 0;
              controls.setProgress(pageIndex + 1, this.pages.size());

              return;
            }
            else {
              // not last page
              layerIndex = 0;
              drawletIndex = -1;

              // The next page starts as a fresh copy, and its first drawlet is added on the
              // following step.
              showCurrentPage();

              controls.setProgress(pageIndex + 1, this.pages.size());

              return;
            }
          }
          else { // add a new layer

            if (layerIndex > 1) {
              Layer newLayer = new Layer();

              replayPage.addLayer(newLayer);
            }

            drawletIndex = -1;

            return;
          }
        }

        return;
      }
    }
    catch (Exception exp) {
      exp.printStackTrace();
      System.out.println("ReplayThread nextStep catched exception:" + exp.getMessage());
    }
  }

  /**
   * Moves the cursor back one step, mirroring stepForward. Inside a layer it undoes the last added
   * drawlet. At a layer boundary it goes to the end of the previous layer, removing the replay
   * layer that stepForward appended. Before the first layer it goes to the end of the previous
   * page through a quiet page copy. At the very start it shows a fresh copy of page 0 and halts
   * backward playback.
   */
  void stepBackward() {
    try {
      if ( (drawletIndex == -1) &&
          (pageIndex == 0) &&
          (layerIndex == 0)) { // reach earliest begin
        controls.backButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
        controls.backButton.setBackground(BoardFrame.panelColor);
        controls.backButton.setSelected(false);

        playDirection = 0;

        showCurrentPage();

        return;
      }
      else if (drawletIndex == -1) { // undo layer and page

        layerIndex--;

        if (layerIndex < 0) { // undo page

          pageIndex--;

          if (pageIndex < 0) // reach earliest begin

          {
            pageIndex = 0;
            layerIndex = 0;
            drawletIndex = -1;

            showCurrentPage();

            playDirection = 0;
            controls.backButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
            controls.backButton.setBackground(BoardFrame.panelColor);
            controls.backButton.setSelected(false);

            speedLevel = 0;

            canvas.repaint();

            controls.setProgress(pageIndex + 1, this.pages.size());
            return;
          }
          else { // undo to previous page

            currentPage = (Page) pages.elementAt(pageIndex);
            layerIndex = currentPage.getLayerCount() - 1;

            // put current page to canvas

            showCurrentPageQuiet();

            currentLayer = currentPage.getLayer(layerIndex);
            drawletIndex = currentLayer.getDrawletCount();

            canvas.repaint();

            controls.setProgress(pageIndex + 1, this.pages.size());

            return;
          }
        }
        else { // undo layer
          // delete this added layer

          if (layerIndex > 0) {
            // Going back from layer L to L-1 removes replay layer L, matching stepForward. For
            // example, going from layer 2 to 1 removes replay layer 2, while going back to layer 0
            // removes nothing.
            replayPage.removeLayer(layerIndex + 1);
          }

          currentLayer = currentPage.getLayer(layerIndex);
          drawletIndex = currentLayer.getDrawletCount();

          return;
        }
      }
      else { // undo drawlet

        currentPage = (Page) pages.elementAt(pageIndex);
        currentLayer = currentPage.getLayer(layerIndex);

        // drawletIndex counts the drawlets already shown, so the one to undo has index
        // drawletIndex - 1. Stepping from 0 to -1 undoes nothing and only marks the layer boundary
        // for the next call.
        drawletIndex--;

        if (drawletIndex < 0 ||
            drawletIndex >= currentLayer.getDrawletCount()) { // reach earlist begin?!

          return;
        }
        else { // undo drawlet
          replayPage.getLayer(layerIndex).undoDrawlet(drawletIndex);

          canvas.repaint();
          return;
        }
      }
    }
    catch (Exception exp) {
      exp.printStackTrace();
      System.out.println("ReplayThread prevStep catched exception:" + exp.getMessage());
    }
  }

}
