FR.Chart.relateChart({chartID: "${chartID}", ecName: "${ecName}", sheetIndex: ${sheetIndex}, animateType: "${animateType}", para: ${para}});
