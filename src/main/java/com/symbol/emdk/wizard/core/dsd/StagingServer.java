/*
 * Describes a staging server by display name, URI scheme, host and base path, and keeps a shared
 * static registry of servers. add creates the list on first use. get, size, getNames and find
 * treat a missing list as empty. find maps a URI back to a registered server, and getUriString
 * builds a URI for a file on one server.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

public class StagingServer
{
    ///////////////////////////////////////////////////////////////////////////
    // Static member variables
    ///////////////////////////////////////////////////////////////////////////
    static ArrayList<StagingServer> m_servers = null;

    ///////////////////////////////////////////////////////////////////////////
    // Private member variables
    ///////////////////////////////////////////////////////////////////////////
    private String  m_name;
    private String  m_scheme;
    private String  m_host;
    private String  m_path;

    public StagingServer(String name, String scheme, String host, String path)
    {
        m_name = name;
        m_scheme = scheme;
        m_host = host;
        m_path = path;
    }

    public String getName()
    {
        return m_name;
    }

    public String getScheme()
    {
        return m_scheme;
    }

    public String getHost()
    {
        return m_host;
    }

    public String getPath()
    {
        return m_path;
    }

    public static void add(StagingServer server)
    {
        if (m_servers == null)
        {
            m_servers = new ArrayList<StagingServer>();
        }
        m_servers.add(server);
    }

    static public void remove(StagingServer server)
    {
        if (m_servers == null)
        {
            return;
        }

        // remove relies on equals, which is identity for this class, so only the same instance is
        // removed; a server not in the list is ignored.
        m_servers.remove(server);
    }

    static public StagingServer get(int i)
    {
        if (m_servers == null)
        {
            return null;
        }

        // An out-of-range index throws from ArrayList; null comes back only when no server was
        // ever added.
        return m_servers.get(i);
    }

    static public int size()
    {
        if (m_servers == null)
        {
            return 0;
        }

        return m_servers.size();
    }

    /**
     * Matches on scheme, host and parent directory, all ignoring case. For /files/a.hex the parent
     * is "/files". This throws if the URI has no scheme or host.
     */
    static public StagingServer find(URI uri)
    {
        if (uri == null || m_servers == null)
        {
            return null;
        }

        for (StagingServer s : m_servers)
        {
            if (uri.getScheme().equalsIgnoreCase(s.getScheme()))
            {
                if (uri.getHost().equalsIgnoreCase(s.getHost()))
                {
                    String path = uri.getPath();
                    // A URI without a path cannot match a server, so the loop moves on to the next
                    // one.
                    if ((path == null) || (path.length() == 0))
                    {
                        continue;
                    }

                    File file = new File(path);

                    String name = file.getName();
                    String parent = path.substring(0, path.length() - name.length() - 1);

                    if (!parent.equalsIgnoreCase(s.getPath()))
                    {
                        continue;
                    }

                    // The first server that matches, in registration order, wins.
                    return s;
                }
            }
        }

        return null;
    }

    static public String[] getNames()
    {
        if (m_servers == null)
        {
            return null;
        }

        if (m_servers.size() == 0)
        {
            return null;
        }

        // Names keep registration order, so index i here lines up with get(i).
        String[] strings = new String[m_servers.size()];

        for (int i = 0; i < m_servers.size(); i++)
        {
            strings[i] = m_servers.get(i).getName();
        }

        return strings;
    }

    /**
     * Joins the path and file name, so "/staging" and "a.hex" give "/staging/a.hex". On failure it
     * returns null.
     */
    public String getUriString(String fileName)
    {
        try
        {
            // Inserts one slash between path and name. The four-argument URI constructor
            // percent-encodes illegal characters, so "my file.hex" becomes "my%20file.hex". A path
            // not starting with "/" makes the constructor throw, and null is returned.
            String path = getPath() + "/" + fileName;
            URI uri = new URI(getScheme(), getHost(), path, null);
            return uri.toString();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
