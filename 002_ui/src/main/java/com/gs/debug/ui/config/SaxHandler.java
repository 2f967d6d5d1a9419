/*
 * A SAX callback handler that builds a ChipConfig from the chip XML by remembering the current
 * chip and option between start and end events. The root element creates the config. GlobalCommand
 * values and finished chips are appended to its ordered list, options are attached to the current
 * chip when they end, and command values go to the current option. Element and attribute names are
 * matched on qName, ignoring case. Elements met before the root element do not reach any config.
 */
package com.gs.debug.ui.config;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxHandler extends DefaultHandler {

    /**
     * Null until the root element starts; ConfigParser reads it through getChipConfig after the
     * parse.
     */
    private ChipConfig chipConfig;
    /**
     * Current chip and option; each is replaced when a new element of that name starts and is not
     * cleared when it ends.
     */
    private Chip chip;
    private Option option;
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // A chip is added on its end tag so that every option closed inside it is already
        // attached.
        if ("chip".equalsIgnoreCase(qName)) {
            if(chipConfig != null){
                chipConfig.getAllObjWithorder().add(chip);
            }
        } else if("option".equalsIgnoreCase(qName)){
            if(chip != null){
                // Added on the end tag so that the commands inside the option are already
                // collected.
                chip.getOptions().add(option);
            }
        }
        super.endElement(uri, localName, qName);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        if ("OpenOCDCOnfig".equalsIgnoreCase(qName)) {
            chipConfig = new ChipConfig();
        } else if("GlobalCommand".equalsIgnoreCase(qName)) {
            if (attributes != null){
                for (int i = 0; i < attributes.getLength(); i++) {
                    if ("value".equalsIgnoreCase(attributes.getQName(i))) {
                        if(chipConfig != null){
                            // Appended to the same list as the chips, which keeps global commands
                            // and chips in document order relative to each other.
                            chipConfig.getAllObjWithorder().add(attributes.getValue(i));
                        }
                    }
                }
            }
        } else if("chip".equalsIgnoreCase(qName)){
            chip = new Chip();
            if (attributes != null){
                for (int i = 0; i < attributes.getLength(); i++) {
                    if ("name".equalsIgnoreCase(attributes.getQName(i))) {
                        chip.setName(attributes.getValue(i));
                    }
                }
            }
        } else if("option".equalsIgnoreCase(qName)){
            option = new Option();
            for (int i = 0; i < attributes.getLength(); i++) {
                if ("name".equalsIgnoreCase(attributes.getQName(i))) {
                    option.setName(attributes.getValue(i));
                }
            }
        } else if("command".equalsIgnoreCase(qName)){
            for (int i = 0; i < attributes.getLength(); i++) {
                if ("value".equalsIgnoreCase(attributes.getQName(i))) {
                    // A command goes to the most recent option, even after that option has ended;
                    // it is dropped only if no option has started yet.
                    if(option != null){
                        option.getCommands().add(attributes.getValue(i));
                    }
                }
            }
        }

        super.startElement(uri, localName, qName, attributes);
    }

    public ChipConfig getChipConfig() {
        return this.chipConfig;
    }

}
