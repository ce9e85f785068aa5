FR.ajax({
    url: FR.servletURL,
    type: "POST",
    data: {op: "chartrelate", cmd: "${chartCMD}", ChartHyperlink_ID: "${sourceID}", sessionID: FR.SessionMgr.getSessionID(), para: ${data}},
    ${successFunction}
});
