/*
 * Keeps a singleton project state, made up of an effect mode, entries keyed by x and y, and
 * history layers, and persists it as Gson JSON under the key projLastState. addEntry(),
 * setLayers(), initLayout() and the Item setters call save(), which serializes the singleton from
 * getInstance() rather than the receiver. load() decodes the stored JSON into a new object and
 * makes it the singleton. getInstance() creates the state lazily, and during that first
 * construction instance is still null, so the save() reached from initLayout() writes nothing.
 */
package com.alrezo.back3d;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.alrezo.back3d.tools.EventTracker;

import java.util.ArrayList;

import app.catalog.CrashReporter;
import app.catalog.HistoryLayer;
import com.google.gson.Gson;
import app.catalog.ProcessingOptions;

public class ProjectState {
    /**
     * Shared singleton read by save(); load() replaces it, and getInstance() creates it when it is
     * null.
     */
    public static ProjectState instance;

    public enum PartLayout{
        OnePart,
        TwoPart,
    }

    public enum PartType{
        Background,
        Object,
        Template,
        Text
    }

    public class BackgroundPart{
        public BackgroundPart(){
            PartType type = PartType.Background;
        }
    }

    public class ObjectPart{
        public ObjectPart(){
            PartType type = PartType.Object;
        }
    }

    public class TemplatePart{
        public PartLayout layout;

        /**
         * Sizes a corner array by layout: OnePart gives 1 row of 8 floats, TwoPart gives 2 rows,
         * and any other value gives 0 rows.
         */
        public TemplatePart(PartLayout layout){
            PartType type = PartType.Template;
            this.layout = layout;
            int layoutIndex;
            if (layout == PartLayout.OnePart)
                layoutIndex = 1;
            else if (layout == PartLayout.TwoPart)
                layoutIndex = 2;
            else
                layoutIndex = 0;
            float [][] corners = new float[layoutIndex][8];
        }
    }

    public class TextPartCreator{
        public TextPartCreator(){
            PartType type = PartType.Text;
        }
    }

    public FeatureType mode;
    public class Item{
        public String name; //名称
        public String label;
        public int x;
        public int y;

        /**
         * Each setter persists the whole state right away, so a rename costs a full JSON write. An
         * item that load() decoded has no enclosing state, so the setters save the singleton.
         */
        public void setName(Context context, String p_Name){
            name=p_Name;
            getInstance(context).save(context);
        }

        public void setLabel(Context context, String p_label){
            label=p_label;
            getInstance(context).save(context);
        }
    }

    public ArrayList<Item> entries;
    public ArrayList<HistoryLayer> layers;


    /**
     * Lazily creates the singleton; the constructor runs before the assignment, so instance is
     * still null inside it.
     */
    public static ProjectState getInstance(Context context){
        if (instance==null){
            instance=new ProjectState(context);
        }
        return instance;
    }

    public ProjectState(Context context){
        initLayout(context, AppConfig.effectType);
        entries = new ArrayList<>();
        layers = new ArrayList<>();

        BackgroundPart backgroundPart = new BackgroundPart();
        ObjectPart objectPart = new ObjectPart();
        TextPartCreator textPartCreator = new TextPartCreator();
    }

    /**
     * mode always comes from AppConfig.effectType, while p_type is used only to count markers;
     * counts 1 and 2 pick the one-part and two-part layouts, and other counts pick none.
     */
    public void initLayout(Context context, FeatureType p_type){

        mode=AppConfig.effectType;
        int numPart=lineOnPic.countMarkers(p_type);
        switch (numPart){
            case 1:{
                TemplatePart templatePart = new TemplatePart(PartLayout.OnePart);
                break;
            }
            case 2:{
                TemplatePart templatePart = new TemplatePart(PartLayout.TwoPart);
                break;
            }
            default:{
                break;
            }
        }

        save(context);
    }

    /**
     * Appends without checking for an existing entry at the same coordinates; getOrAddEntry() is
     * the deduplicating path.
     */
    public Item addEntry(Context context, int x, int y){
        Item item = new Item();
        item.x=x; item.y=y;
        entries.add(item);

        save(context);

        return item;
    }

    /**
     * Returns the first entry at exactly (x, y), creating and saving a new one only when none
     * exists.
     */
    public Item getOrAddEntry(Context context, int x, int y){
        Item findItem = findEntry(x,y);

        if (findItem!=null){
            return findItem;
        } else {
            return addEntry(context, x, y);
        }
    }

    /**
     * Falls back to the current global effect type when mode is null, and logs that event.
     */
    public FeatureType getMode(){
        if (mode==null){
            mode=AppConfig.effectType;
            EventTracker.logProjectHistoryFeatureIndexNull();
        }
        return mode;
    }

    /**
     * Linear search for exact coordinate equality; it creates the list when null, as on a state
     * load() decoded without entries.
     */
    public Item findEntry(int x, int y){
        if (entries==null)
            entries = new ArrayList<>();

        for(int i=0; i<entries.size(); i++){
            if (entries.get(i).x==x && entries.get(i).y==y)
                return entries.get(i);
        }

        return null;
    }

    /**
     * An index at or past the end returns null, while a negative index throws from
     * ArrayList.get().
     */
    public Item getEntry(int index){
        if (entries.size()>index)
            return entries.get(index);
        else
            return null;
    }

    public int count(){
        return entries.size();
    }

    public ArrayList<HistoryLayer> getLayers(){
        if (layers==null)
            layers=new ArrayList<>();
        return layers;
    }

    /**
     * On success the decoded object becomes the singleton and this object is left as it was, so
     * callers should re-read getInstance(). A JSON syntax error is printed, reported and logged as
     * case 2, and returns false with the singleton unchanged.
     */
    public boolean load(Context context){
        boolean ok=false;
        String content = "";
        try {
            content = ProcessingOptions.getString(context, "projLastState");
            if (content != "") {
                instance = new Gson().fromJson(content, ProjectState.class);
                ok=true;
            }
        } catch (JsonSyntaxException e){
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            EventTracker.logTryCatchCrash(2, null);
        }
        return ok;
    }

    /**
     * Writes only when a singleton exists and AppConfig.isEnabledDefault is true. It serializes
     * getInstance(), not this, and returns false on any exception.
     */
    public boolean save(Context context){
        if (instance != null && AppConfig.isEnabledDefault) {
            try {
                ProcessingOptions.putString(context,"projLastState", new Gson().toJson(getInstance(context)));
                return true;
            }
            catch (Exception e){
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
        }
        return false;
    }

    /**
     * Keeps the caller's list reference instead of copying it, then persists the whole state.
     */
    public void setLayers(Context context, ArrayList<HistoryLayer> layers){
        this.layers=layers;
        save(context);
    }

    // The editor's name for setLayers.
    public void storeLayer(Context context, ArrayList<HistoryLayer> layers){
        setLayers(context, layers);
    }
}
